package com.ralremex.utils;

/** Same conversion as DisplayUtil.dip2px, under the name MainActivity uses. */
public class DensityUtil extends DisplayUtil {
}
