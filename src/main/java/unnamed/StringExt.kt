package unnamed

fun String.parseInt(): Int = toInt()
