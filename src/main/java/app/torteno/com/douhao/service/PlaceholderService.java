/*
 * Declares an empty class with no state or behavior, visible only within its package.
 */
package app.torteno.com.douhao.service;

class PlaceholderService {
}
