package com.renmedex.common.utils

import n3.n_2

/**
 * Overrides nothing, so all behaviour comes from n_2.
 */
class ComposeFileProvider : n_2() {
    // 预设值
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
