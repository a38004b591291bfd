/* Stand-in for the native library "ares" that ZeusApplicationDelegate loads: the real one
 * cannot be had. It exports nothing; System.loadLibrary("ares") only needs it to exist. */
