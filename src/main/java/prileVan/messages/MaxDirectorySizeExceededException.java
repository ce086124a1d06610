/*
 * Tester failure for an exceeded directory size; carries no submission until set_submission is
 * called.
 */
package prileVan.messages;

public class MaxDirectorySizeExceededException extends TesterException{}
