/*
 * Keeps the results of a test as a stack of RoundData, one per decided round, plus a running count
 * of ties since the last win. Each win pushes a round carrying those pending ties and then zeroes
 * them; undo pops the newest round and also zeroes them. Every total, percentage and summary
 * string is recomputed by walking the stack, so no cached count can drift from it.
 */
package com.fennovia.beytest;

import java.util.ListIterator;
import java.util.Stack;

public class TestData
{
	//data for each round
	private Stack<RoundData> _roundData = new Stack<RoundData>();

	/**
	 * Ties recorded since the last win; they are stored with the next round pushed and then reset.
	 */
	private Integer _currentNumTies = new Integer(0);

	private String _bey1Name;
	private String _bey2Name;
	
	
	public TestData(String inBey1Name, String inBey2Name)
	{
		_bey1Name = inBey1Name;
		_bey2Name = inBey2Name;
	}
	
	/**
	 * Lists rounds newest first, joined by newlines with none after the last; an empty stack gives
	 * an empty string.
	 */
	@Override
	public String toString()
	{
		String returnVal = new String("");
		ListIterator<RoundData> iter = _roundData.listIterator(_roundData.size());

		while (iter.hasPrevious())
		{
			returnVal += iter.previous().toString();
			
			if (iter.hasPrevious())
				returnVal += "\n";
		}
		
		return returnVal;
	}
	
	public String getBey1WinTypeString()
	{
		String returnVal;
		returnVal = getNumBey1OSs().toString() + " OS / " + getNumBey1KOs().toString() + " KO";
				
		return returnVal;
	}
	
	public String getBey2WinTypeString()
	{
		String returnVal;
		returnVal = getNumBey2OSs().toString() + " OS / " + getNumBey2KOs().toString() + " KO";
		
		return returnVal;
	}
	
	/**
	 * peek throws EmptyStackException on an empty stack, so call this only after at least one win.
	 */
	public String getLastRoundString()
	{
		return _roundData.peek().toString();
	}
	
	public void addData(boolean inBey1Won, boolean inWonByOS)
	{
		RoundData newRoundData;
		String winnerName = new String();
		
		if (inBey1Won)
		{
			winnerName = _bey1Name;
		}
		else
		{
			winnerName = _bey2Name;
		}

		// The round number is read before the push: with 2 rounds stored, this round is numbered
		// 3.
		newRoundData = new RoundData(getCurrentRoundNumber(), winnerName, _currentNumTies, inBey1Won, inWonByOS);
		
		_roundData.push(newRoundData);
		
		reset();
	}

	/**
	 * pop throws EmptyStackException when the stack is empty. Pending ties are discarded too, not
	 * restored from the popped round.
	 */
	public void undo()
	{
		_roundData.pop();
		
		reset();
	}
	
	public void reset()
	{
		_currentNumTies = 0;
	}
	
	public void addTie()
	{
		_currentNumTies++;
	}
	
	public void addBey1OS()
	{
		addData(true, true);
	}
	
	public void addBey1KO()
	{
		addData(true, false);
	}
	
	public void addBey2OS()
	{
		addData(false, true);
	}
	
	public void addBey2KO()
	{
		addData(false, false);
	}
	
	public Integer getNumRoundsTotal()
	{
		return _roundData.size();
	}
	
	public Integer getCurrentRoundNumber()
	{
		return getNumRoundsTotal() + 1;
	}
	
	public Integer getNumTies()
	{
		// The pending ties show too, before the next win stores them.
		Integer returnVal = new Integer(_currentNumTies);
		
		ListIterator<RoundData> iter = _roundData.listIterator();

		while (iter.hasNext())
		{
			// Adds each stored round's tie count to the pending ones; for example, 2 pending plus
			// rounds holding 1 and 0 gives 3.
			returnVal += iter.next().getNumTies();
		}
		
		return returnVal;
	}
	
	public Integer getNumBey1OSs()
	{
		Integer returnVal = new Integer(0);
		
		ListIterator<RoundData> iter = _roundData.listIterator();

		while (iter.hasNext())
		{
			returnVal += iter.next().getNumBey1OSs();
		}
		
		return returnVal;
	}
	
	public Integer getNumBey2OSs()
	{
		Integer returnVal = new Integer(0);
		
		ListIterator<RoundData> iter = _roundData.listIterator();

		while (iter.hasNext())
		{
			returnVal += iter.next().getNumBey2OSs();
		}
		
		return returnVal;
	}
	
	public Integer getNumBey1KOs()
	{
		Integer returnVal = new Integer(0);

		ListIterator<RoundData> iter = _roundData.listIterator();

		while (iter.hasNext())
		{
			returnVal += iter.next().getNumBey1KOs();
		}
		
		return returnVal;
	}
	
	public Integer getNumBey2KOs()
	{
		Integer returnVal = new Integer(0);
		
		ListIterator<RoundData> iter = _roundData.listIterator();

		while (iter.hasNext())
		{
			returnVal += iter.next().getNumBey2KOs();
		}
		
		return returnVal;
	}
	
	public Integer getNumBey1Wins()
	{
		Integer returnVal = new Integer(0);
		returnVal = getNumBey1OSs() + getNumBey1KOs();
		
		return returnVal;
	}
	
	public Integer getNumBey2Wins()
	{
		Integer returnVal = new Integer(0);
		returnVal = getNumBey2OSs() + getNumBey2KOs();
		
		return returnVal;
	}
	
	/**
	 * Ties are not in the total, so this is a percent of decided rounds only, and zero rounds
	 * returns 0 instead of dividing by zero. For 2 wins of 3: 66.666… times 10 plus 0.5 is 667.16,
	 * truncated to 667, giving 66.7.
	 */
	public Float getBey1WinPercent()
	{
		Float returnVal = new Float(0.0);
		
		if (getNumRoundsTotal() == 0)
		{
			returnVal = new Float(0.0);
		}
		else
		{
			returnVal = new Float(getNumBey1Wins().floatValue() / getNumRoundsTotal().floatValue() * 100.0);
			//Round to one decimal place
			returnVal = (float)((int)(returnVal * 10 + 0.5) / 10.0);
		}
		
		return returnVal;
	}
	
	public Float getBey2WinPercent()
	{
		Float returnVal = new Float(0.0);
		
		if (getNumRoundsTotal() == 0)
		{
			returnVal = new Float(0.0);
		}
		else
		{
			returnVal = new Float(getNumBey2Wins().floatValue() / getNumRoundsTotal().floatValue() * 100.0);
			//Round to one decimal place
			returnVal = (float)((int)(returnVal * 10 + 0.5) / 10.0);	
		}
		
		return returnVal;
	}
}
