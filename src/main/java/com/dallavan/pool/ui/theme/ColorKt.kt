/*
 * Holds the app's fixed color palette as private constants, each read through a top-level getter,
 * and adds ColorScheme extension properties that choose between a light and a dark gray ramp. The
 * switching extensions call isSystemInDarkTheme, so their getters are @Composable and can only be
 * read during composition. None of them reads the ColorScheme receiver, so the result follows the
 * system setting rather than the scheme in use. Many tokens reuse one RGB value and change only
 * the top ARGB byte, which is alpha.
 */
package com.dallavan.pool.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Same ARGB value as Brand02; the Click and Unable variants below are separate RGB values, not
 * alpha steps of this one.
 */
private val PrimaryBlueColor = Color(0xFF29CCCC)
private val PrimaryBlueClickColor = Color(0xFF5F99FF)
private val PrimaryBlueUnableColor = Color(0xFF86E0E0)
private val PrimaryFillingColor = Color(0xFFEFF5FF)

/**
 * Alpha byte 0x99 is 153/255, so this is black at about 60% opacity.
 */
private val Scrim = Color(0x99000000)

val scrim: Color
    get() = Scrim

/**
 * The light ramp runs from near-black at step 01 to pure white at step 09, and the dark ramp below
 * runs the other way, so gray01 resolves to 0xFF222222 in light mode and to white in dark mode.
 */
private val LightGray01 = Color(0xFF222222)

val lightGray01: Color
    get() = LightGray01

private val LightGray02 = Color(0xFF555A5F)

val lightGray02: Color
    get() = LightGray02

private val LightGray03 = Color(0xFF8B9198)

val lightGray03: Color
    get() = LightGray03

private val LightGray04 = Color(0xFFB9BEC3)

val lightGray04: Color
    get() = LightGray04

private val LightGray05 = Color(0xFFD3D6E0)

val lightGray05: Color
    get() = LightGray05

private val LightGray06 = Color(0xFFE8EBEF)

val lightGray06: Color
    get() = LightGray06

private val LightGray07 = Color(0xFFF6F6F6)

val lightGray07: Color
    get() = LightGray07

private val LightGray08 = Color(0xFFF9FAFA)

val lightGray08: Color
    get() = LightGray08

private val LightGray09 = Color(0xFFFFFFFF)

val lightGray09: Color
    get() = LightGray09

/**
 * darkGray02 and darkGray03 reuse the values of lightGray04 and lightGray03.
 */
private val DarkGray01 = Color(0xFFFFFFFF)

val darkGray01: Color
    get() = DarkGray01

private val DarkGray02 = Color(0xFFB9BEC3)

val darkGray02: Color
    get() = DarkGray02

private val DarkGray03 = Color(0xFF8B9198)

val darkGray03: Color
    get() = DarkGray03

private val DarkGray04 = Color(0xFF575E66)

val darkGray04: Color
    get() = DarkGray04

private val DarkGray05 = Color(0xFF42474D)

val darkGray05: Color
    get() = DarkGray05

private val DarkGray06 = Color(0xFF292C33)

val darkGray06: Color
    get() = DarkGray06

/**
 * Differs from DarkGray06 only in the red channel, 0x27 against 0x29.
 */
private val DarkGray07 = Color(0xFF272C33)

val darkGray07: Color
    get() = DarkGray07

private val DarkGray08 = Color(0xFF23282E)

val darkGray08: Color
    get() = DarkGray08

private val DarkGray09 = Color(0xFF1D2126)

val darkGray09: Color
    get() = DarkGray09

private val Brand01 = Color(0xFF2EA2A4)

val brand01: Color
    get() = Brand01

/**
 * Brand03 to Brand06 keep this RGB and change only alpha: 0x80 (about 50%), 0xCC (80%), 0x1A (10%)
 * and 0x0D (5%).
 */
private val Brand02 = Color(0xFF29CCCC)

val brand02: Color
    get() = Brand02

private val Brand03 = Color(0x8029CCCC)

val brand03: Color
    get() = Brand03

private val Brand04 = Color(0xCC29CCCC)

val brand04: Color
    get() = Brand04

private val Brand05 = Color(0x1A29CCCC)

val brand05: Color
    get() = Brand05

private val Brand06 = Color(0x0D29CCCC)

val brand06: Color
    get() = Brand06

private val Warning01 = Color(0xFFFEA622)

val warning01: Color
    get() = Warning01

/**
 * Warning02, Warning03 and WarningBackground keep Warning01's RGB at alpha 0x80 (about 50%), 0xE6
 * (90%) and 0x1A (10%).
 */
private val Warning02 = Color(0x80FEA622)

val warning02: Color
    get() = Warning02

private val Warning03 = Color(0xE6FEA622)

val warning03: Color
    get() = Warning03

private val WarningBackground = Color(0x1AFEA622)

val warningBackground: Color
    get() = WarningBackground

private val Error01 = Color(0xFFDB5554)

val error01: Color
    get() = Error01

private val Error02 = Color(0xFFF26261)

val error02: Color
    get() = Error02

private val Error03 = Color(0x80F9B0B0)

val error03: Color
    get() = Error03

private val Error04 = Color(0xE6FEEFEF)

val error04: Color
    get() = Error04

/**
 * Shares its RGB with Error02 and Red at alpha 0x80, and MaskRed below uses the same RGB at alpha
 * 0x1A.
 */
private val RedDisableColor = Color(0x80F26261)

val redDisableColor: Color
    get() = RedDisableColor

private val MaskRed = Color(0x1AF26261)

val maskRed: Color
    get() = MaskRed


private val LightSurface = Color(0xFFF9F9F9)

val lightSurface: Color
    get() = LightSurface

private val SurfaceRed = Color(0xFFFDEDF0)

val surfaceRed: Color
    get() = SurfaceRed

private val SurfaceYellow = Color(0xFFFFF7EB)

val surfaceYellow: Color
    get() = SurfaceYellow

private val SurfaceInput = Color(0xFFF0F2F5)

val surfaceInput: Color
    get() = SurfaceInput

private val Line = Color(0xFFECEDF4)

val line: Color
    get() = Line

/**
 * Reads darkGray08 or lightGray07 and not the fixed Line constant above, so the two line colors
 * differ in light mode.
 */
val ColorScheme.lineColor: Color
    @Composable
    get() = if (isSystemInDarkTheme()) darkGray08 else lightGray07

private val StepBar = Color(0xFFDDE2F1)

val stepBar: Color
    get() = StepBar

/**
 * Same value as LightGray05, and Outline40 keeps this RGB at alpha 0x66, which is 102/255 or 40%.
 */
private val Outline = Color(0xFFD3D6E0)

val outline: Color
    get() = Outline

private val Outline40 = Color(0x66D3D6E0)

val outline40: Color
    get() = Outline40

private val Green = Color(0xFF21D08E)

val green: Color
    get() = Green

/**
 * Alpha 0x66 gives Green at 40% opacity.
 */
private val Green40 = Color(0x6621D08E)

val green40: Color
    get() = Green40

private val Red = Color(0xFFF26261)

val red: Color
    get() = Red

private val Yellow = Color(0xFFFF9C00)

val yellow: Color
    get() = Yellow

/**
 * Masking, Masking70 and MaskText01_60 share this RGB at alpha 0x80, 0xB3 (179/255, about 70%) and
 * 0x99 (60%).
 */
private val Masking = Color(0x800A1022)

val masking: Color
    get() = Masking


private val Masking70 = Color(0xB30A1022)

val masking70: Color
    get() = Masking70

private val MaskBlue10 = Color(0x1A367DF9)

val maskBlue10: Color
    get() = MaskBlue10

private val MaskBlueClick10 = Color(0x1A5F99FF)

val maskBlueClick10: Color
    get() = MaskBlueClick10

private val MaskText03_40 = Color(0x66606B8A)

val maskText03_40: Color
    get() = MaskText03_40

private val MaskText01_60 = Color(0x990A1022)

val maskText01_60: Color
    get() = MaskText01_60

/**
 * LightGray06's RGB at alpha 0x4D, 77/255 or about 30%.
 */
private val Gray06_4D = Color(0x4DE8EBEF)

val gray06_4D: Color
    get() = Gray06_4D

private val PureBlack = Color(0xFF000000)

val pureBlack: Color
    get() = PureBlack

private val PureWhite = Color(0xFFFFFFFF)

val pureWhite: Color
    get() = PureWhite

private val Transparent = Color(0x00000000)

val transparent: Color
    get() = Transparent

private val LightPrimary = Color(0xFFFFFFFF)

val lightPrimary: Color
    get() = LightPrimary

private val DarkPrimary = Color(0xFF1A1D28)

val darkPrimary: Color
    get() = DarkPrimary

private val ThickDarkLine = Color(0xFF14161A)

val thickDarkLine: Color
    get() = ThickDarkLine

/**
 * Dark mode uses thickDarkLine, while light mode shares lightGray07 with lineColor.
 */
val ColorScheme.thickLineColor: Color
    @Composable
    get() = if (isSystemInDarkTheme()) thickDarkLine else lightGray07

private val ThumbTrackOff = Color(0xFFD4DAE0)

val thumbTrackOff: Color
    get() = ThumbTrackOff

val ColorScheme.primaryBlue: Color
    @Composable
    get() = PrimaryBlueColor

val primaryBlueColor: Color
    get() = PrimaryBlueColor

val primaryBlueClickColor: Color
    get() = PrimaryBlueClickColor

val primaryBlueUnableColor: Color
    get() = PrimaryBlueUnableColor

val primaryFillingColor: Color
    get() = PrimaryFillingColor


val ColorScheme.transparent: Color
    get() = Transparent

/**
 * Each gray0N extension returns step N of the dark ramp when the system is in dark mode and step N
 * of the light ramp otherwise.
 */
val ColorScheme.gray01: Color
    @Composable
    get() = if (isSystemInDarkTheme()) darkGray01 else lightGray01

val ColorScheme.gray02: Color
    @Composable
    get() = if (isSystemInDarkTheme()) darkGray02 else lightGray02

val ColorScheme.gray03: Color
    @Composable
    get() = if (isSystemInDarkTheme()) darkGray03 else lightGray03

val ColorScheme.gray04: Color
    @Composable
    get() = if (isSystemInDarkTheme()) darkGray04 else lightGray04

val ColorScheme.gray05: Color
    @Composable
    get() = if (isSystemInDarkTheme()) darkGray05 else lightGray05

/**
 * Border of an idle input: the gray05 step of either ramp.
 */
val ColorScheme.inputBorder: Color
    @Composable
    get() = if (isSystemInDarkTheme()) darkGray05 else lightGray05

val ColorScheme.gray06: Color
    @Composable
    get() = if (isSystemInDarkTheme()) darkGray06 else lightGray06

val ColorScheme.gray07: Color
    @Composable
    get() = if (isSystemInDarkTheme()) darkGray07 else lightGray07

val ColorScheme.gray08: Color
    @Composable
    get() = if (isSystemInDarkTheme()) darkGray08 else lightGray08

val ColorScheme.gray09: Color
    @Composable
    get() = if (isSystemInDarkTheme()) darkGray09 else lightGray09


/**
 * colorWarning and colorOrange both return warning01 in both modes, and colorRed returns error02,
 * the same value as Red.
 */
val ColorScheme.colorWarning: Color
    @Composable
    get() = warning01

val ColorScheme.colorRed: Color
    @Composable
    get() = error02

val ColorScheme.colorOrange: Color
    @Composable
    get() = warning01

val ColorScheme.maskWarning : Color
    @Composable
    get()= warningBackground

val ColorScheme.maskGray : Color
    @Composable
    get()= gray06_4D

val ColorScheme.maskBrand : Color
    @Composable
    get()= brand05

// The private fields are used here: the bare names would resolve to these extensions themselves.
val ColorScheme.maskRed : Color
    @Composable
    get()= MaskRed
/**
 * Swaps in dark mode: pureBlack returns white there and pureWhite returns black.
 */
val ColorScheme.pureBlack : Color
    @Composable
    get()= if (isSystemInDarkTheme()) PureWhite else PureBlack

val ColorScheme.pureWhite : Color
    @Composable
    get()= if (isSystemInDarkTheme()) PureBlack else PureWhite
