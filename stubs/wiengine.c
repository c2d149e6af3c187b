/* Stand-in for WiEngine's native libraries, built empty so that System.loadLibrary succeeds. */
