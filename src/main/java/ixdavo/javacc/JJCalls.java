/*
 * Linked node: next chains instances, each holding a Token and two int fields.
 */
package ixdavo.javacc;

final class JJCalls {
	  int gen; 
	  Token first;
	  int arg;
	  JJCalls next;
}
