/*
 * Tester failure for an exceeded time limit; carries no submission until set_submission is called.
 */
package prileVan.messages;

public class TimeoutExceededException extends TesterException {}
