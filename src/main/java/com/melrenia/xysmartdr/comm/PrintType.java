package com.melrenia.xysmartdr.comm;

/**
 * Constant names mix case, e.g. title_L1_Center and title_L2_center, and valueOf matches them
 * exactly.
 */
public enum PrintType {

    title_L1_Center,//标题1层 居中
    title_L1_left,//标题1层 左对齐

    title_L2_Left,//标题2层 左对齐
    title_L2_center,//标题2层 居中

    text_c1,//正文字符三分之一列
    text_c2,//正文字符2分之一列
    text_c3,//正文字符占全列

    dividing_line,//分割线
    empty_line//空白行
}
