// Stand-in for Facebook's GraphResponse: the answer of a Graph request, handed beside its JSON.
package com.facebook;

/**
 * Empty here, unlike Facebook's, which carries the JSON and any error.
 */
public class GraphResponse {
}
