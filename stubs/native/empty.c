/* Stand-in for the game's ProtocolEncode and ftcode libraries: they have no Java natives here, so each is empty. */
