package com.brimevo.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * 排版 — 系统字体与自定义的 Material 3 字阶。
 * 紧缩的 Display/Headline 字号配负字距。
 */
val WtaTypography = Typography(
    displayLarge = TextStyle(fontSize = 44.sp, lineHeight = 50.sp, letterSpacing = (-0.025).em, fontWeight = FontWeight.SemiBold),
    displayMedium = TextStyle(fontSize = 34.sp, lineHeight = 40.sp, letterSpacing = (-0.022).em, fontWeight = FontWeight.SemiBold),
    displaySmall = TextStyle(fontSize = 28.sp, lineHeight = 34.sp, letterSpacing = (-0.020).em, fontWeight = FontWeight.SemiBold),
    headlineLarge = TextStyle(fontSize = 26.sp, lineHeight = 32.sp, letterSpacing = (-0.015).em, fontWeight = FontWeight.SemiBold),
    headlineMedium = TextStyle(fontSize = 22.sp, lineHeight = 28.sp, letterSpacing = (-0.012).em, fontWeight = FontWeight.SemiBold),
    headlineSmall = TextStyle(fontSize = 20.sp, lineHeight = 26.sp, letterSpacing = (-0.008).em, fontWeight = FontWeight.SemiBold),
    titleLarge = TextStyle(fontSize = 19.sp, lineHeight = 25.sp, letterSpacing = (-0.005).em, fontWeight = FontWeight.SemiBold),
    titleMedium = TextStyle(fontSize = 16.sp, lineHeight = 22.sp, letterSpacing = 0.005.em, fontWeight = FontWeight.Medium),
    titleSmall = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, letterSpacing = 0.005.em, fontWeight = FontWeight.Medium),
    bodyLarge = TextStyle(fontSize = 15.sp, lineHeight = 22.sp, letterSpacing = 0.008.em, fontWeight = FontWeight.Normal),
    bodyMedium = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, letterSpacing = 0.010.em, fontWeight = FontWeight.Normal),
    bodySmall = TextStyle(fontSize = 12.5.sp, lineHeight = 18.sp, letterSpacing = 0.015.em, fontWeight = FontWeight.Normal),
    labelLarge = TextStyle(fontSize = 13.sp, lineHeight = 18.sp, letterSpacing = 0.010.em, fontWeight = FontWeight.Medium),
    labelMedium = TextStyle(fontSize = 11.5.sp, lineHeight = 16.sp, letterSpacing = 0.025.em, fontWeight = FontWeight.Medium),
    labelSmall = TextStyle(fontSize = 10.5.sp, lineHeight = 14.sp, letterSpacing = 0.040.em, fontWeight = FontWeight.Medium),
)
