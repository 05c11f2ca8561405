package ixdavo.javacc;

/**
 * Linked list node; next chains to the following entry.
 */
final class JJCParserCalls {
	  int gen; 
	  Token first;
	  int arg;
	  JJCParserCalls next;
}
