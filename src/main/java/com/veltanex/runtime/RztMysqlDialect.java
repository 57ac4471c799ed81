/*
 * A Hibernate MySQL dialect that adds nothing to its parent.
 */
package com.veltanex.runtime;

import org.hibernate.dialect.MySQLDialect;

public class RztMysqlDialect extends MySQLDialect {
	public RztMysqlDialect() {
		super();
	}
}
