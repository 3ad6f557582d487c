package com.belteza.common.util;

import c.h.e.b_2;

/**
 * The authority for this provider comes from AppUtils.getFileProviderAuthority.
 */
public class HLFileProvider extends b_2 {
}
