/*
 * Enumerates the four HTTP methods GET, POST, PUT and DELETE as constants.
 */
package es.um.security.utilities;

public enum HttpVerbs {
	GET,POST,PUT,DELETE
}
