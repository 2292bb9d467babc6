package com.brimevo.data.model

/**
 * 激活弹窗配置
 */
data class ActivationDialogConfig(
    val title: String = "",                 // 弹窗标题
    val subtitle: String = "",              // 副标题
    val inputLabel: String = "",            // 输入框标签
    val buttonText: String = ""             // 按钮文字
)
