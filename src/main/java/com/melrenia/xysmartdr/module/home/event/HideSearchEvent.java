/*
 * Carries no data; an instance signals only by its type.
 */
package com.melrenia.xysmartdr.module.home.event;

public class HideSearchEvent {
}
