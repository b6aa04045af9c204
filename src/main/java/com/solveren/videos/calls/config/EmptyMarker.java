/*
 * Empty public class with no members, holding no data.
 */
package com.solveren.videos.calls.config;

public class EmptyMarker {
}
