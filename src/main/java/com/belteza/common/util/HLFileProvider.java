/*
 * FileProvider subclass used under the authority that AppUtils builds for shared files.
 */
package com.belteza.common.util;

import androidx.core.content.FileProvider;

public class HLFileProvider extends FileProvider {
}
