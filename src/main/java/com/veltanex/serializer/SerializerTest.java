/*
 * Manual driver that reads an XML file from a fixed local path into one string and passes it to
 * Serializer.createSerializer, printing the stack trace of any exception.
 */
package com.veltanex.serializer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SerializerTest {
	
	static public void main(String[] args)
	{
		try{
		
		String s =readFromFile("c:\\projects\\htt\\sc.xml");
		// The returned value is discarded, so only exceptions show up.
		Serializer.createSerializer(s,1);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	static public String readFromFile(String fileName)
	{
		String ret="";
		BufferedReader in = null;
		try {
            in = new BufferedReader(new FileReader(fileName));
            
            String nextLine = null;
            while((nextLine = in.readLine()) != null) {
                // A newline is appended after every line, so the text ends with one even if the
                // file did not.
                ret+=nextLine+"\n";
            }
            
        } catch(FileNotFoundException ex) {
            ex.printStackTrace();
        } catch(IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch(IOException ex) {
                ex.printStackTrace();
            }
        }

		
		// If the file is missing or a read fails, the trace is printed and whatever was read so
		// far is returned, which may be empty.
		return ret;
	}
}
