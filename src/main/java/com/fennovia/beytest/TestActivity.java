/*
 * Runs a round-by-round test between two Beys whose names and types are copied from the
 * application object when the screen is created. Buttons record a KO or OS win for either side, a
 * tie, or an undo. Each goes through testData, then UpdateAll redraws the counters, and each win
 * appends one line to a read-only log. The log opens with a bold title, the launch order and an
 * opening spoiler tag. EndTest closes the spoiler, adds totals, appends the whole log to a text
 * file and closes the screen. Which Bey launches first is worked out again on every redraw from
 * the round number and the two types.
 */
package com.fennovia.beytest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class TestActivity extends Activity 
{
	/**
	 * The application object, cast in onCreate and only read there to copy the two Beys' names and
	 * types.
	 */
	public BeyTestApplication globalVariables;
	
	String Bey1ShortName;
	String Bey2ShortName;
	String Bey1FullName;
	String Bey2FullName;
	/**
	 * Type 1 is the value the launch-order logic singles out; every other value is handled the
	 * same way.
	 */
	Integer Bey1Type;
	Integer Bey2Type;
	
	//True if bey1 is going first this round
	public Boolean isBey1GoingFirst;
	
	//Test round data
	public TestData testData;
	
	/**
	 * Reads every counter from testData and refreshes all labels, so it must be called after any
	 * change to testData.
	 */
	public void UpdateAll()
	{
		TextView textBey1ShortNameTest;
		TextView textBey2ShortNameTest;
		TextView textBey1WinLoss;
		TextView textBey2WinLoss;	
		TextView textBey1Percent;
		TextView textBey2Percent;
		TextView textLaunchFirst;
		TextView textRound;
		TextView textTies;
		
		textBey1ShortNameTest = (TextView)findViewById(R.id.textBey1ShortNameTest);
		textBey2ShortNameTest = (TextView)findViewById(R.id.textBey2ShortNameTest);
		textBey1WinLoss = (TextView)findViewById(R.id.textBey1WinLoss);
		textBey2WinLoss = (TextView)findViewById(R.id.textBey2WinLoss);
		textBey1Percent = (TextView)findViewById(R.id.textBey1Percent);
		textBey2Percent = (TextView)findViewById(R.id.textBey2Percent);
		textLaunchFirst = (TextView)findViewById(R.id.textLaunchFirst);
		textRound = (TextView)findViewById(R.id.textRound);
		textTies = (TextView)findViewById(R.id.textTies);
		
		textBey1ShortNameTest.setText(Bey1ShortName);
		textBey2ShortNameTest.setText(Bey2ShortName);
		textBey1WinLoss.setText(testData.getBey1WinTypeString());
		textBey2WinLoss.setText(testData.getBey2WinTypeString());
		// TestData has already rounded the percent to one decimal, so a value such as 66.7 prints
		// as "66.7%".
		textBey1Percent.setText(testData.getBey1WinPercent().toString() + "%");
		textBey2Percent.setText(testData.getBey2WinPercent().toString() + "%");
		textTies.setText(testData.getNumTies().toString());
		// Shows the round about to be played, one more than the rounds stored; ties do not advance
		// it.
		textRound.setText(testData.getCurrentRoundNumber().toString());
		// This must come before the colour choice below, because LaunchFirstString is what sets
		// isBey1GoingFirst for the current round.
		textLaunchFirst.setText(LaunchFirstString());
		
		if (isBey1GoingFirst == true) {
			textLaunchFirst.setTextColor(getResources().getColor(R.color.Bey1Color));
		}
		else
		{
			textLaunchFirst.setTextColor(getResources().getColor(R.color.Bey2Color));
		}
	}
	
	/**
	 * Builds "Launch X First" and, as a side effect, stores in isBey1GoingFirst which side it
	 * named. With neither or both of type 1, the order alternates: round 1 gives 1%2 = 1, the
	 * default branch, so Bey1 goes first; round 2 gives 0, so Bey2 goes first. If exactly one Bey
	 * is type 1, the other one always launches first.
	 */
	public String LaunchFirstString()
	{
		
		String returnString = new String("Launch ");
		//You always launch first on odd rounds. (1,3,5, etc.)
		int roundMod = testData.getCurrentRoundNumber()%2;
				
		//Launch staggering rules:
		//	Dribbler launches last
		//	Even rounds: Bey2 launches first
		//	Odd rounds: Bey1 launches first
		if (((Bey1Type != 1) && (Bey2Type != 1)) || ((Bey1Type == 1) && (Bey2Type == 1))) //Neither or both are dribblers
		{
			switch (roundMod)
			{
				case 0:
					returnString += Bey2ShortName; //bey2 launches first
					isBey1GoingFirst = false;
					break;
				default:
					returnString += Bey1ShortName; //bey1 launches first
					isBey1GoingFirst = true;
					break;
			}
		}
		else if (Bey1Type == 1) //Bey1 is Dribbler
		{
			returnString += Bey2ShortName; //Bey2 Launches First
			isBey1GoingFirst = false;
		}
		else //Bey2 is dribbler
		{
			returnString += Bey1ShortName; //Bey1 launches first
			isBey1GoingFirst = true;
		}
		return returnString + " First";
	}
	
    /**
     * Title line for the log, built from the full names and wrapped in BBCode-style bold tags.
     */
    public String OutputStartOfTestString()
    {
    	String returnVal = new String("");
    	
    	returnVal += "[b]";
    	returnVal += this.Bey1FullName;
    	returnVal += " vs. ";
    	returnVal += this.Bey2FullName;
    	returnVal += "[/b]";
    	
    	return returnVal;
    }
    
    /**
     * Describes for the log the same rule that LaunchFirstString applies each round, so the two
     * must be changed together.
     */
    public String OutputLaunchOrderString()
    {
    	String returnVal = new String("");
    	
		//Launch staggering rules:
		//	Dribbler launches last
		//	Even rounds: Bey2 launches first
		//	Odd rounds: Bey1 launches first
		if (((Bey1Type != 1) && (Bey2Type != 1)) || ((Bey1Type == 1) && (Bey2Type == 1))) //Neither or both are dribblers
		{
			returnVal += Bey2ShortName; //bey2 launches first
			returnVal += " launched first on even launches, ";
			returnVal += Bey1ShortName; //bey1 launches first
			returnVal += " launched first on odd.";
		}
		else
		{
			if (Bey1Type == 1) //Bey1 is Dribbler
			{
				returnVal += Bey2ShortName; //Bey2 Launches First
			}
			else //Bey2 is dribbler
			{
				returnVal += Bey1ShortName; //Bey1 launches first
			}	
			returnVal += " always launched first.";
		}
    	
    	return returnVal;
    }
    
    /**
     * Produces a totals line such as "A: 5 (3 OS, 2 KO)". The win count is OS plus KO, and ties
     * are not counted.
     */
    public String OutputBey1EndResults()
    {
    	String returnVal = new String("");
    	
    	returnVal += Bey1ShortName;
    	returnVal += ": ";    	
    	returnVal += testData.getNumBey1Wins().toString(); 	
    	returnVal += " (" + testData.getNumBey1OSs().toString();
    	returnVal += " OS, " + testData.getNumBey1KOs().toString();
    	returnVal += " KO)";
    	
    	return returnVal;
    }
    
    public String OutputBey2EndResults()
    {
    	String returnVal = new String("");
    	
    	returnVal += Bey2ShortName;
    	returnVal += ": ";    	
    	returnVal += testData.getNumBey2Wins().toString(); 	
    	returnVal += " (" + testData.getNumBey2OSs().toString();
    	returnVal += " OS, " + testData.getNumBey2KOs().toString();
    	returnVal += " KO)";
    	
    	return returnVal;    	
    }
    
    /**
     * Final bold line holding only Bey1's rounded win percent.
     */
    public String OutputEndOfTestString()
    {   	
    	String returnVal = new String("");
    	
    	returnVal += "[b]";
    	returnVal += "" + Bey1ShortName;
    	returnVal += " Win %: ";
    	returnVal += "" + testData.getBey1WinPercent().toString();
    	returnVal += "%[/b]";
    	
    	return returnVal;
    }
    
    /**
     * Appends one entry to the log box. Only the first entry goes in without a leading newline, so
     * entries are separated by a newline, and UndoLastRound relies on that to cut off the newest
     * one.
     */
    public void SendToLog(String inString)
    {
    	String logText;
    	EditText editLog;
    	
    	editLog = (EditText)findViewById(R.id.editLog);
    	logText = inString;
    	
    	//Put a line break before every entry but the first
    	if (!editLog.getText().toString().equals(""))
    	{
    		logText = "\n" + inString;
    	}
    	
    	editLog.append(logText);
    }
    
    /**
     * Removes the newest round from testData, which also clears pending ties. It then cuts the log
     * back to its last newline, dropping the entry the last win added. Ties add no log line, so
     * nothing else needs removing. It is reached only from the undo dialog, which appears only
     * when at least one round is stored.
     */
    public void UndoLastRound()
    {
    	String Log;
    	EditText editLog;
    	int lastIndex;
    	
    	testData.undo();
    	
    	editLog = (EditText)findViewById(R.id.editLog);
    	Log = editLog.getText().toString();
    	
    	lastIndex = Log.lastIndexOf('\n');
    	Log = Log.substring(0, lastIndex);
    	editLog.setText(Log);
    	
    	UpdateAll();
    }
    
    /**
     * Closes the spoiler opened in onCreate, adds both totals and the win percent, then writes the
     * whole log to the file. SendToLog gives the "\n\n" entry a leading newline, so three newlines
     * end this test and separate it from the next one appended to the same file.
     */
    public void EndTest()
    {
    	//Close spoiler
    	SendToLog("[/spoiler]");
    	SendToLog(OutputBey1EndResults());
    	SendToLog(OutputBey2EndResults());
    	SendToLog(OutputEndOfTestString());
    	SendToLog("\n\n");
    	
    	
    	EditText editLog;
    	
    	editLog = (EditText)findViewById(R.id.editLog);

    	FileOutputStream fOut = null;
    	try
    	{
    		//Save test to disk
	        File myFile = new File("/sdcard/BeyTestResults.txt");
	        // The second argument true opens the file in append mode, so each finished test is
	        // added after earlier ones instead of replacing the file.
	        fOut = new FileOutputStream(myFile,true);
	        OutputStreamWriter myOutWriter = 
	                                new OutputStreamWriter(fOut);

	        myOutWriter.append(editLog.getText());

	        myOutWriter.close();

	        fOut.close();

	        Toast.makeText(getBaseContext(),
	                "Test results written to \n" + 
	                "/sdcard/BeyTestResults.txt",
	                Toast.LENGTH_SHORT).show();
    	}
    	catch (Exception e)
    	{
    		// A failure is shown only as a toast carrying the exception message; execution still
    		// goes on to finish() below.
    		Toast.makeText(getBaseContext(), 
                e.getMessage(), 
                Toast.LENGTH_SHORT).show();
    	}
    	finally
    	{
    		//Release the file even when writing failed
    		try
    		{
    			if (fOut != null)
    				fOut.close();
    		}
    		catch (Exception e) {}
    	}
    	
    	// Closes the screen whether or not the file was written.
    	finish();
    }
    
    /**
     * Back asks for confirmation first; answering Yes finishes without writing anything to the
     * file.
     */
    @Override
    public void onBackPressed() 
    { 
        new AlertDialog.Builder(TestActivity.this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle("Exit Testing Early")
        .setMessage("Are you sure you exit the test early?")
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();    
        		}
        	}
        )
        .setNegativeButton("No", null)
        .show();
	}
    
    /**
     * Copies the setup from the application object into fields and then builds testData. Both must
     * happen before the log header and UpdateAll, which read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);       
        
        globalVariables = (BeyTestApplication)getApplicationContext();
        isBey1GoingFirst = new Boolean(true);
        Bey1Type = new Integer(globalVariables.Bey1Type.intValue());
        Bey2Type = new Integer(globalVariables.Bey2Type.intValue());
        Bey1ShortName = new String(globalVariables.Bey1ShortName);
        Bey2ShortName = new String(globalVariables.Bey2ShortName);
        Bey1FullName = new String(globalVariables.Bey1FullName);
        Bey2FullName = new String(globalVariables.Bey2FullName);
        testData = new TestData(Bey1ShortName, Bey2ShortName);
        
        //Make the edittext log uneditable
        EditText editLog = (EditText)findViewById(R.id.editLog);
        // With no key listener the user cannot type into the log, while append and setText from
        // code still change it.
        editLog.setKeyListener(null);
        
        SendToLog(OutputStartOfTestString());
        SendToLog(OutputLaunchOrderString());
        // Opens the spoiler that EndTest closes, so every round line lands between the two.
        SendToLog("[spoiler=Detail Results]");
        
        UpdateAll();
        
		Button buttonBey1KO;
		Button buttonBey1OS;
		Button buttonBey2KO;
		Button buttonBey2OS;
		Button buttonTie;
		Button buttonQuit;
		Button buttonUndo;
		Button buttonEndTest;
		
        
        // Each win button records the round first, then redraws, then logs. getLastRoundString
        // peeks at the round just pushed, so this order is required.
        buttonBey1KO = (Button)findViewById(R.id.buttonBey1KO);
        buttonBey1KO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	testData.addBey1KO();
            	UpdateAll();
            	SendToLog(testData.getLastRoundString());
            }
        });
        
        buttonBey1OS = (Button)findViewById(R.id.buttonBey1OS);
        buttonBey1OS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	testData.addBey1OS();
            	UpdateAll();
            	SendToLog(testData.getLastRoundString());
            }
        });
        
        buttonBey2KO = (Button)findViewById(R.id.buttonBey2KO);
        buttonBey2KO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	testData.addBey2KO();
            	UpdateAll();
            	SendToLog(testData.getLastRoundString());
            }
        });
        
        buttonBey2OS = (Button)findViewById(R.id.buttonBey2OS);
        buttonBey2OS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	testData.addBey2OS();
            	UpdateAll();
            	SendToLog(testData.getLastRoundString());
            }
        });
        
        // A tie only raises the pending tie count. It writes no log line and does not change the
        // round number.
        buttonTie = (Button)findViewById(R.id.buttonTie);
        buttonTie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	testData.addTie();
            	UpdateAll();
            }
        });
        
        buttonUndo = (Button)findViewById(R.id.buttonUndo);
        buttonUndo.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v) {
        		// The dialog is offered only when a round is stored, because undo pops the stack
        		// and the log cut needs an entry to remove.
        		if (testData.getNumRoundsTotal().intValue() > 0) {
	        		new AlertDialog.Builder(TestActivity.this)
	        		.setIcon(android.R.drawable.ic_dialog_alert)
	        		.setTitle("Undo Last Round")
	        		.setMessage("Undo the last round?")
	        		.setPositiveButton("Yes", new DialogInterface.OnClickListener()
	        		{
	        			@Override
	        			public void onClick(DialogInterface dialog, int id)
	        			{
	        				UndoLastRound();
	        			}
	        		}
	        		)
	        		.setNegativeButton("No", null)
	        		.show();
        		}
        	}
        });
        
        // Asks for confirmation before EndTest, which saves the log and closes the screen.
        buttonEndTest = (Button)findViewById(R.id.buttonEndTest);
        buttonEndTest.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v) {
        		
        		new AlertDialog.Builder(TestActivity.this)
        		.setIcon(android.R.drawable.ic_dialog_alert)
        		.setTitle("Finish Testing")
        		.setMessage("Are you sure you're done testing?")
        		.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        		{
        			@Override
        			public void onClick(DialogInterface dialog, int id)
        			{
        				EndTest();
        			}
        		}
        		)
        		.setNegativeButton("No", null)
        		.show();
        	}
        });
        
        // Quit leaves without saving, the same as the back button.
        buttonQuit = (Button)findViewById(R.id.buttonQuit);
        buttonQuit.setOnClickListener(new View.OnClickListener()
        {
        	@Override
        	public void onClick(View v)
        	{
            	new AlertDialog.Builder(TestActivity.this)
            	.setIcon(android.R.drawable.ic_dialog_alert)
            	.setTitle("Exit Testing Early")
            	.setMessage("Are you sure you exit the test early?")
            	.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                	@Override
                	public void onClick(DialogInterface dialog, int id) {
                		finish();    
            		}
            	}
            	)
            	.setNegativeButton("No", null)
            	.show();
        	}	
        });
    }
}
