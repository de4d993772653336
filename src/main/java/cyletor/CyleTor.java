/*
 * Declares an entry point whose main method does nothing when run.
 */
package cyletor;

public class CyleTor {

    public static void main(String[] args) {
    }
    
}
