package com.ralremex.autolayout.config;

/**
 * 标记在使用横向分辨率的Activity上
 *
 */
public interface UseLandscape
{
}
