package com.jalnerex.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 表情：图片资源 id 和对应的 Unicode 字符
 */
@Data
@AllArgsConstructor
public class EmojiBean {

    private int emojiDrawableId;
    private String emojiStringByUnicode;

}
