/*
 * Holds per-assessment working data behind plain getters and setters: two double arrays p and
 * p_tmp, a BitState, a length and a vector of assessed subdomains. Getters return the stored
 * references, so callers share the arrays and can change them in place.
 */
package fenveNex.assess;

import fenveNex.general.BitState;

import java.util.Vector;

class AssessParam {
	private double p[];
	private double p_tmp[];
	private BitState sub_check_first;
	private int pk_length;
	private Vector subDomainsAssessed;



	public double[] getP() {
		return p;
	}

	public double[] getPTmp() {
		return p_tmp;
	}

	public BitState getSubCheckFirst() {
		return sub_check_first;
	}

	public int getPkLength() {
		return pk_length;
	}

	public Vector getSubDomainsAssessed() {
		return subDomainsAssessed;

	}



	public void setP(double p[]) {
		this.p = p;
	}

	public void setPTmp(double p_tmp[]) {
		this.p_tmp = p_tmp;
	}

	public void setSubCheckFirst(BitState sub_check_first) {
		this.sub_check_first = sub_check_first;
	}

	public void setPkLength(int pk_length) {
		this.pk_length = pk_length;
	}

	public void setSubDomainsAssessed(Vector subDomainsAssessed) {
		this.subDomainsAssessed = subDomainsAssessed;
	}


}
