/* Stand-in for the native billing library megjb that CmgameApplication loads: empty. */
void megjb_stub(void) {}
