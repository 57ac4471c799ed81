/*
 * Keeps customers in one static in-memory map keyed by name, shared by all instances and requests.
 * create stores a customer under its name and find reads it back; me looks up the name of the
 * authenticated ShopUser in the same map. upload only reports the name and size of the uploaded
 * part and stores nothing.
 */
package com.example.shop.impl;

import com.example.shop.CustomerInfo;
import com.example.shop.CustomerServiceInterface;
import com.example.shop.Receipt;
import com.veltanex.runtime.ExecException;
import com.veltanex.runtime.FileUploadParameters;
import com.veltanex.runtime.ServiceExecutionContext;

import defaultpkg.ErrorCodes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.Part;

/**
 * The example's implementation of the generated CustomerServiceInterface, where ServiceParser looks for it.
 * The customers live in memory: the example has no database.
 */
public class CustomerService implements CustomerServiceInterface {
	/**
	 * A concurrent map, so parallel requests can read and write it without extra locking.
	 */
	private static final Map<String, CustomerInfo> CUSTOMERS = new ConcurrentHashMap<String, CustomerInfo>();

	public CustomerInfo find(ServiceExecutionContext ctx, String name) throws ExecException {
		CustomerInfo customer = CUSTOMERS.get(name);
		if (customer == null) {
			throw new ExecException(ErrorCodes.NOT_FOUND, null, "No customer named " + name);
		}
		return customer;
	}

	public CustomerInfo create(ServiceExecutionContext ctx, CustomerInfo customer) throws ExecException {
		// The name becomes the map key, and ConcurrentHashMap rejects null keys, so null and empty
		// names are refused first.
		if (customer == null || customer.getName() == null || customer.getName().isEmpty()) {
			throw new ExecException(ErrorCodes.BAD_REQUEST, null, "A customer needs a name");
		}
		ctx.logger(this).info("Creating customer " + customer.getName());
		// A second create with the same name replaces the stored customer.
		CUSTOMERS.put(customer.getName(), customer);
		return customer;
	}

	public Receipt upload(ServiceExecutionContext ctx, FileUploadParameters fileUploadParameters) throws ExecException {
		// Only the part named "file" is read; any other parts are ignored.
		Part file = fileUploadParameters.getParts().get("file");
		if (file == null) {
			throw new ExecException(ErrorCodes.BAD_REQUEST, null, "Send the document in the form field file");
		}
		Receipt receipt = new Receipt();
		receipt.setFileName(file.getSubmittedFileName());
		receipt.setSize(file.getSize());
		return receipt;
	}

	public CustomerInfo me(ServiceExecutionContext ctx) throws ExecException {
		// The cast needs the authenticated user to be a ShopUser.
		String name = ((ShopUser) ctx.getAuthUser()).getName();
		CustomerInfo customer = CUSTOMERS.get(name);
		// A user with no stored record gets a new customer holding only the name; it is not put in
		// the map, so find still fails for it.
		if (customer == null) {
			customer = new CustomerInfo();
			customer.setName(name);
		}
		return customer;
	}
}
