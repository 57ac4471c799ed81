/*
 * Writes through SerializerWriter into an in-memory buffer; toString returns that text only when
 * the inherited mode is 'd', and null in any other mode.
 */
package com.veltanex.serializer;

import java.io.StringWriter;

public class SerializerStringer extends SerializerWriter{
		
		public SerializerStringer()
	    {
	        super(new StringWriter());
	    }
	   
	    public String toString()
	    {
	        return (this.mode == 'd') ? this.writer.toString() : null;
	    }
}
