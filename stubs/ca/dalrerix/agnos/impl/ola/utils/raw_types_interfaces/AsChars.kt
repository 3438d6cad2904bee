// Stand-in for the vendor EMV kernel's AsChars interface (the vendor SDK can't be had): a value
// that can be read as characters. Only the member its implementers override.
package ca.dalrerix.agnos.impl.ola.utils.raw_types_interfaces

interface AsChars {
    fun asChars(): CharArray
}
