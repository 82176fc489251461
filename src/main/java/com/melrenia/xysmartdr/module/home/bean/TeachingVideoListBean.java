/*
 * Serializable so a video entry can travel in an Intent extra or Bundle.
 */
package com.melrenia.xysmartdr.module.home.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 教学视频；video 是相对 cdnUrl 的路径
 */
@Data
public class TeachingVideoListBean implements Serializable {

    private String title;
    private String images;
    private String video;

}
