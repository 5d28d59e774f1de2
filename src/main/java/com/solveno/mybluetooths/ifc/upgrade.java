/*
 * Callbacks for a DFU run: start, progress as an int, completion, and an error message string.
 */
package com.solveno.mybluetooths.ifc;

public interface upgrade {
    void dfuComplete();

    void dfuError(String s);

    void dfuProgress(int progress);

    void dfuStarting();

}
