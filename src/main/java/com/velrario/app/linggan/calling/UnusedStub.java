/*
 * Declares an empty package-private class with no members of its own.
 */
package com.velrario.app.linggan.calling;

class UnusedStub {
}
