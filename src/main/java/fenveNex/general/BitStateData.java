package fenveNex.general;

class BitStateData {
    
    public int w;
    // Array of bit words
    // array_sz = base (w)+1 if offset (w) <> 0
    public int array_sz;  
    // Mask for last word
    // mask = (2**offset(w)) - 1
    public int mask;     
    /**
     * 0 when the domain has no version; then nothing is appended to the string forms.
     */
    public int version;
    
    public BitStateData (int w, int array_sz, int mask, int version) {
	this.w = w;
	this.array_sz = array_sz;
	this.mask = mask;
	this.version = version;
    }
    
}
