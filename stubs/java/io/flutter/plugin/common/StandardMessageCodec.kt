// Stands in for Flutter's Android embedding (io.flutter.plugin.common.StandardMessageCodec): values
// pass in-process as they are, so nothing is encoded.
package io.flutter.plugin.common

class StandardMessageCodec : MessageCodec<Any>
