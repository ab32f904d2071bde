/*
 * Maps any String to a single question mark, ignoring the input.
 */
package unnamed

private val QuestionMarkMapper: (String) -> CharSequence = { "?" }
