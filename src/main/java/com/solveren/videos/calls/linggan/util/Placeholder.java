package com.solveren.videos.calls.linggan.util;

public class Placeholder {
}
