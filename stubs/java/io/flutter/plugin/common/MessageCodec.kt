// Stands in for Flutter's Android embedding (io.flutter.plugin.common.MessageCodec): messages stay
// in-process here, so a codec only names the message type.
package io.flutter.plugin.common

interface MessageCodec<T>
