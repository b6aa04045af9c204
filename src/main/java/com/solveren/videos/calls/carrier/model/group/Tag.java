package com.solveren.videos.calls.carrier.model.group;

/**
 * An id and name pair of GroupInfo, held like a Badge.
 */
public class Tag extends Badge {
}
