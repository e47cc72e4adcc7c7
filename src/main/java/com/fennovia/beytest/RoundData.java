/*
 * Records one round's result: the round number, ties before the decision, the winner's name,
 * whether the first Bey won, and OS or KO. It is turned into a history line or into per-Bey OS/KO
 * counts of 0 or 1 for summing.
 */
package com.fennovia.beytest;

public class RoundData {
	private Integer _round, _numTies;
	private Boolean _wonByOS, _firstBeybladeWon;
	private String _nameOfWinner;

	public RoundData(int inRound, String inName, int inNumTies,
			boolean inBey1Won, boolean inWonByOS) {
		_round = new Integer(inRound);
		_nameOfWinner = new String(inName);
		_numTies = new Integer(inNumTies);
		_firstBeybladeWon = new Boolean(inBey1Won);
		_wonByOS = new Boolean(inWonByOS);
	}

	/**
	 * Builds a line such as round 3, two ties, winner "X" by KO giving "3. Tie; Tie; X KO"; a zero
	 * tie count adds no "Tie; " parts.
	 */
	public String toString() {

		String returnVal = new String("");

		returnVal += _round.toString();
		returnVal += ". ";

		for (int i = 0; i < _numTies; i++) {
			returnVal += "Tie; ";
		}

		returnVal += _nameOfWinner;
		returnVal += " ";
		if (_wonByOS)
			returnVal += "OS";
		else
			returnVal += "KO";
		return returnVal;
	}

	public Integer getNumTies() {
		return _numTies;
	}

	/**
	 * Each of the four counters returns 1 only for its own Bey and finish kind, so exactly one of
	 * them returns 1 per round and summing over rounds gives totals.
	 */
	public Integer getNumBey1OSs() {
		if (_firstBeybladeWon) {
			if (_wonByOS) {
				return 1;
			}
		}
		return 0;
	}

	public Integer getNumBey1KOs() {
		if (_firstBeybladeWon) {
			if (_wonByOS) {
				return 0;
			} else {
				return 1;
			}
		}
		return 0;
	}

	public Integer getNumBey2OSs() {
		if (!_firstBeybladeWon) {
			if (_wonByOS) {
				return 1;
			}
		}
		return 0;
	}

	public Integer getNumBey2KOs() {
		if (!_firstBeybladeWon) {
			if (_wonByOS) {
				return 0;
			} else {
				return 1;
			}
		}
		return 0;
	}
}
