package com.gardanex.ocr.drivercard;

/**
 * The scan screens share the ID-card package's image helpers.
 */
class ImageUtil extends com.gardanex.ocr.idcard.ImageUtil {
}
