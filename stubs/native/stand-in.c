/*
 * Stand-in for the native libraries that ToolInit.init loads (libmsaoaidsec, libcpuinfo-libs).
 * Their work is done in Java by the stand-ins under stubs/, so this library holds nothing: it
 * only lets System.loadLibrary succeed. The build compiles it once under each name.
 */
void evdatia_native_stand_in(void) {}
