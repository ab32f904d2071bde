package unnamed

typealias AdFlow<T> = kotlinx.coroutines.flow.Flow<T>
