package com.cyvemex.luban.mvp.bean;

/**
 * Element of OrderDetailData's comment list. No caller reads its fields.
 */
public class CommentData {
}
