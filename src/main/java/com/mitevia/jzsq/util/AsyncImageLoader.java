package com.mitevia.jzsq.util;

/**
 * 异步图片加载（图片实际由 ImageLoadUtils 加载）
 */
public class AsyncImageLoader {

    public AsyncImageLoader() {
    }
}
