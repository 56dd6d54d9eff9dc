/*
 * The order is stored: SAT is 0 and DIRECT 1, so reordering changes saved choices.
 */
package settings

/**
 * How the dish is aimed; the stored value ("alignMode") is the ordinal.
 */
enum class AlignMode {
    ALIGN_MODE_SAT,
    ALIGN_MODE_DIRECT,
}
