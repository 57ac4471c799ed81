/*
 * Builds Java source text for a REST layer from model objects, returning each generated file as a
 * string. For each service, create produces a JAX-RS resource class and a matching interface; each
 * generated resource method builds a ServiceExecutionContext, looks up the implementation through
 * ServiceParser.getImpl and delegates to it. create also records each service-to-implementation
 * mapping in the shared static SVC_IMPL_LIST, which createParser reads, so createParser must run
 * after every create call for its lookup table to be complete. The other methods emit the parser,
 * a JSON context resolver, build constants, a test client and error codes into defaultpkg.
 */
package com.veltanex.model;

import com.veltanex.runtime.ErrorStatus;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceFacade{
	
	
	/**
	 * Shared across calls: the key is the service's package plus name, and the value is the same
	 * name under a ".impl" subpackage. A repeated service name overwrites the earlier entry.
	 */
	public static HashMap<String,String> SVC_IMPL_LIST = new HashMap<String,String>();
	
	public static String[] create(RztService svc)
	{
		StringBuffer sb = new StringBuffer();
		StringBuffer sba = new StringBuffer();
		SVC_IMPL_LIST.put(svc.getPackageName() + "." + svc.getName(),svc.getPackageName() + ".impl" + "." + svc.getName());
		
		sb.append("package " + svc.getPackageName() + ";\n");
		
		ArrayList<String> baseimports = new ArrayList<String>();
		// Imports are collected here but written after the class body is finished, so the output
		// reads package, imports, class.
		addStandardImports(baseimports);
		String cls = "@Path(\"/" + svc.getBaseUrl() + "\")\n";
		
		String base = "public class " + svc.getName() + "{\n";
		
		cls = cls + base;

		cls = cls + "\t@Context\n";
		cls = cls + "\tHttpServletRequest request;\n\n\n";
	
		cls = cls + "\t@Context\n";
		cls = cls + "\tHttpServletResponse response;\n\n\n";
		for (RztInterface intfc : svc.getInterfaces().values()){
			System.out.println("Type is " + intfc.getType());
			// A "FILE" interface becomes a multipart POST. Any other type is uppercased into the
			// HTTP method annotation, so "get" becomes @GET.
			if (intfc.getType().equals("FILE"))
			{
				cls = cls + "\t@POST\n";
				cls = cls + "\t@Consumes(MediaType.MULTIPART_FORM_DATA)\n";
			}
			else
			{
				cls = cls + "\t@" + intfc.getType().toUpperCase() + "\n";
				if (intfc.getPostInput()!=null) cls = cls + "\t@Consumes(MediaType.APPLICATION_JSON)\n";
			}
			// The JSON media type is used only when there is an output and produces is "JSON".
			// Otherwise the produces value is quoted verbatim, so a JSON interface without output
			// gets @Produces("JSON").
			if (intfc.getOutput()!=null && intfc.getProduces().equals("JSON"))cls = cls + "\t@Produces(MediaType.APPLICATION_JSON)\n";
			else cls = cls + "\t@Produces(\"" + intfc.getProduces() + "\")\n";
			
			// The path is the interface URL followed by one "/{name}" segment per URL input. A
			// leading slash is stripped and then re-added, so both "items" and "/items" with input
			// id give @Path("/items/{id}"). With no URL and no inputs, no @Path is emitted.
			String pth="";
			if (intfc.getUrl()!=null   && !intfc.getUrl().equals(""))pth = pth + intfc.getUrl();
			for (RztServiceProperty prop: intfc.getUrlInputs())
			{
				pth = pth + "/{" + prop.getName() +"}";
			}
			if (pth.startsWith("/")) pth = pth.substring(1);
			if (!pth.equals(""))cls = cls + "\t@Path(\"/" + pth + "\")\n";				
			
			// JSON interfaces return the output type, or void when there is none. Every other
			// produces value returns StreamingOutput.
			if (intfc.getProduces().equals("JSON"))cls = cls + "\tpublic " + (intfc.getOutput()==null ? "void " : (intfc.getOutput().getTypeOrClass() + " ")     ) + intfc.getName() + "(";
			else cls = cls + "\tpublic StreamingOutput " + intfc.getName() + "(";
			// first only controls commas in the resource signature. params builds the delegation
			// call, which always starts with context, so every argument gets a leading comma, e.g.
			// getItem(context,id,body).
			boolean first = true;
			String params = intfc.getName() + "(context";
			for (RztServiceProperty prop : intfc.getUrlInputs()){
				if(!first)cls = cls + ",";
				params = params + ",";
				cls = cls + "@PathParam(\"" + prop.getName() + "\") " + prop.getTypeOrClass() + " " + prop.getName();
				params = params + prop.getName();
				first=false;
			}
			if (!intfc.getType().equals("FILE")){
				if (intfc.getPostInput() != null){
					RztServiceProperty prop = intfc.getPostInput();
					if(!first)cls = cls + ",";
					params = params + ",";
					cls = cls + prop.getTypeOrClass() + " " + prop.getName();
					params = params + prop.getName();
					first=false;
				}
			}
			if (intfc.getType().equals("FILE"))
			{
				params = params + ",fileUploadParameters";
			}
				
			params = params  + ")";
			cls = cls + "){\n";
	
			// resp is declared before the try block so the generated return inside the try can
			// assign it.
			if (intfc.getProduces().equals("JSON"))cls = cls + "\t\t" + intfc.getOutput().getTypeOrClass() + " resp=null;\n";
			else  cls = cls + "\t\tStreamingOutput resp=null;\n";
			cls = cls + "\t\tSessionUtils.clear(request);\n";
			cls = cls + "\t\tServiceExecutionContext context=null;\n";
			cls = cls + "\t\ttry\n";
			cls = cls + "\t\t{\n";
			if (intfc.getType().equals("FILE"))
			{
				cls = cls + "\t\t\tFileUploadParameters fileUploadParameters = new FileUploadParameters(request);\n";
			}
	
			cls = cls + "\t\t\tcontext = new ServiceExecutionContext(" + "request" + ");\n";
			if (intfc.isAuthUser())
			{
				cls = cls + "\t\t\tcontext.authenticate(BuildProperties.AuthUserClass);\n";
			}
			cls = cls + "\t\t\t" + svc.getName() + "Interface intfc =  (" + svc.getName() + "Interface) (ServiceParser.getImpl(\""+ svc.getPackageName()  + "." + svc.getName()  + "\"));\n";
			cls = cls + "\t\t\tif (intfc == null) throw new ExecException(ErrorCodes.APPLICATION_ERROR,null,\"Service not implemented\");\n";
			cls = cls + "\t\t\tresp =  intfc." + params + ";\n";
			cls = cls + "\t\t\tSessionUtils.clear(request);\n";
			cls = cls + "\t\t\treturn resp;\n";
			// An ExecException is rethrown unchanged after its JSON is stored in the request
			// attribute WS_ERROR_MSG. Any other exception is wrapped as
			// ErrorCodes.APPLICATION_ERROR and handled the same way.
			cls = cls + "\t\t} catch (ExecException ee)\n";
			cls = cls + "\t\t{\n";
			cls = cls + "\t\t\tee.printStackTrace(); // needs to be logged\n";
			cls = cls + "\t\t\trequest.setAttribute(\"WS_ERROR_MSG\", ee.toJson());\n";
			cls = cls + "\t\t\tthrow ee;\n";
			cls = cls + "\t\t} catch (Exception e)\n";
			cls = cls + "\t\t{\n";
			cls = cls + "\t\t\te.printStackTrace(); // needs to be logged\n";
			cls = cls + "\t\t\tExecException ee = new ExecException(ErrorCodes.APPLICATION_ERROR,e,\"Application Error\");\n";
			cls = cls + "\t\t\trequest.setAttribute(\"WS_ERROR_MSG\", ee.toJson());\n";
			cls = cls + "\t\t\tthrow ee;\n";
			cls = cls + "\t\t}\n";
			cls = cls + "\t}\n\n\n";
		}
		cls = cls + "}\n";
		
		for(String s : baseimports){
			sb.append("import " + s+";\n");
		}
		
		sb.append(cls);
		
		//intf class begins
		sba.append("package " + svc.getPackageName() + ";\n");
		
		ArrayList<String> intfcimports = new ArrayList<String>();
		intfcimports.add("com.veltanex.runtime.*");
		intfcimports.add("javax.ws.rs.core.StreamingOutput");
		

		String cls1 = "public interface " + svc.getName() + "Interface{\n";
		
		for (RztInterface intfc : svc.getInterfaces().values())
		{
			
			String pth="";
			if (intfc.getUrl()!=null    && !intfc.getUrl().equals(""))pth = pth + intfc.getUrl();
			for (RztServiceProperty prop: intfc.getUrlInputs())
			{
				pth = pth + "/{" + prop.getName() +"}";
			}
			
			// The interface parameter order is the context, then URL inputs, then the post input,
			// then file parameters. The delegation call in params passes arguments in that same
			// order.
			if (intfc.getProduces().equals("JSON"))cls1 = cls1 + "\tpublic " + (intfc.getOutput()==null ? "void " : (intfc.getOutput().getTypeOrClass() + " ")     ) + intfc.getName() + "(ServiceExecutionContext ctx";
			else cls1 = cls1 + "\tpublic StreamingOutput " + intfc.getName() + "(ServiceExecutionContext ctx";
			for (RztServiceProperty prop : intfc.getUrlInputs()){
				cls1 = cls1 + ",";
				cls1 = cls1 + prop.getTypeOrClass() + " " + prop.getName();
				
			}
			if (intfc.getPostInput() != null){
				RztServiceProperty prop = intfc.getPostInput();
				cls1 = cls1 + ",";
				cls1 = cls1 + prop.getTypeOrClass() + " " + prop.getName();
			}
				
			if (intfc.getType().equals("FILE"))
			{
				cls1 = cls1 + ",FileUploadParameters fileUploadParameters";
			}
				
			
				
			cls1 = cls1 + ") throws ExecException;\n\n\n";
		}
		cls1 = cls1 + "}\n";
		
		for(String s : intfcimports){
			sba.append("import " + s+";\n");
		}
		sba.append(cls1);
		
		String[] ret = new String[2];
		ret[0]=sb.toString();
		ret[1]=sba.toString();
		return ret;
	}

	/**
	 * Appends to the caller's list. The defaultpkg.* import lets generated classes see
	 * ServiceParser, ErrorCodes and BuildProperties.
	 */
	public static void addStandardImports(ArrayList<String> imports){
		imports.add("javax.annotation.Resource");
		imports.add("javax.servlet.ServletContext");
		imports.add("javax.servlet.http.HttpServletRequest");
		imports.add("javax.servlet.http.HttpServletResponse");
		imports.add("javax.ws.rs.Consumes");
		imports.add("javax.ws.rs.DELETE");
		imports.add("javax.ws.rs.GET");
		imports.add("javax.ws.rs.POST");
		imports.add("javax.ws.rs.PUT");
		imports.add("javax.ws.rs.Path");
		imports.add("javax.ws.rs.PathParam");
		imports.add("javax.ws.rs.Produces");
		imports.add("javax.ws.rs.core.Context");
		imports.add("javax.ws.rs.core.MediaType");
		imports.add("javax.ws.rs.core.Response");
		imports.add("javax.xml.ws.WebServiceContext");
		imports.add("javax.ws.rs.core.StreamingOutput");
    	imports.add("javax.xml.ws.handler.MessageContext");
    	imports.add("javax.ws.rs.WebApplicationException");
		imports.add("com.veltanex.runtime.*");
		imports.add("defaultpkg.*");
		
	}

	/**
	 * The emitted ServiceParser fills IMPL_MAP lazily on the first getImpl call. getImpl trims the
	 * name, returns null for an unknown key, and otherwise instantiates the class through its
	 * no-argument constructor.
	 */
	public static String createParser()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("package defaultpkg;\n");
		sb.append("import java.util.HashMap;\n");
		sb.append("public class ServiceParser {\n\n");
		sb.append("\tprivate static boolean inited = false;\n");
		sb.append("\tprivate static HashMap<String,String> IMPL_MAP = new HashMap<String,String>();\n\n");
		sb.append("\tpublic static void init(){\n");
		sb.append("\t\tif (inited) return;\n");
		// The table reflects SVC_IMPL_LIST only as it stands when this method runs.
		for(String s : SVC_IMPL_LIST.keySet()){
			sb.append("\t\tIMPL_MAP.put(\"" + s + "\",\"" + SVC_IMPL_LIST.get(s) + "\");\n");
		}
		sb.append("\t\tinited = true;\n");
		sb.append("\t}\n\n\n");
		
		sb.append("\tpublic static Object getImpl(String abstractClassName) throws Exception\n");
		sb.append("\t{\n");
		sb.append("\t\tinit();\n");
		sb.append("\t\tString clsName = IMPL_MAP.get(abstractClassName.trim());\n");
		sb.append("\t\tif (clsName == null) return null;\n");
		sb.append("\t\ttry{return Class.forName(clsName).newInstance();} catch (Exception e) {throw e;}\n");
		sb.append("\t}\n");
		
		sb.append("}\n");
		return (sb.toString());
	}
	
	
	/**
	 * Emits a Jersey ContextResolver that returns one JAXBContext. That context is built with
	 * natural JSON notation over every model class plus a fixed set of runtime session and query
	 * types.
	 */
	public static String createJsonContextResolver(Model m)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("package defaultpkg;\n");
		sb.append("import javax.ws.rs.ext.ContextResolver;\n");
		sb.append("import javax.ws.rs.ext.Provider;\n");
		sb.append("import javax.xml.bind.JAXBContext;\n");
		sb.append("import com.sun.jersey.api.json.JSONConfiguration;\n");
		sb.append("import com.sun.jersey.api.json.JSONJAXBContext;\n");
		sb.append("@Provider\n");
		sb.append("public class JsonCtxResolver implements ContextResolver<JAXBContext>  {\n");
		sb.append("\tprivate JAXBContext context;\n");
		sb.append("\tprivate Class[] types = {\n");
		
		// first spans both loops. Because the fixed list is never empty, the types array always
		// has entries and never ends with a stray comma.
		boolean first = true;
		
		for (RztClass c : m.getClassMap().values()){
		   	
		   		if (! first) sb.append(",\n");
		    	sb.append("\t\t\t" + c.getAbsoluteName() + ".class");
		    	first = false;
		}
		String[] ss = {"com.veltanex.runtime.SessionData","com.veltanex.runtime.query.Query","com.veltanex.runtime.query.Result","com.veltanex.runtime.query.Row","com.veltanex.runtime.query.BatchResult","com.veltanex.runtime.query.QueryResult"};
		for (String cval : ss){
		   		if (! first) sb.append(",\n");
		    	sb.append("\t\t\t" + cval + ".class");
		    	first = false;
		}
		sb.append("\n");
		sb.append("\t\t\t};\n");
		sb.append("\tpublic JsonCtxResolver() throws Exception {\n");
		sb.append("\t\tthis.context = new JSONJAXBContext(JSONConfiguration.natural().build(),types);\n");
		sb.append("\t}\n");
		sb.append("\tpublic JAXBContext getContext(Class c) {\n");
		sb.append("\t\tSystem.out.println(c.getCanonicalName());\n");
		sb.append("\t\treturn(context);\n");
		sb.append("\t}\n");
		sb.append("}\n");
		return(sb.toString());
	}
	
	public static String createBuildProperties(Model m)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("package defaultpkg;\n");
		sb.append("public class BuildProperties  {\n");

		// the key prefix (_s, _c, _i, _l, _b) selects the constant's type
		for(String s: m.getBuildProperties().keySet()){
			String val = m.getBuildProperties().get(s);
			String type = "";
			// String and char values are quoted, while int, long and boolean values are inserted
			// verbatim. Keys without a known prefix are skipped, and the first two characters are
			// dropped from the name. For example, "_iPort"="8080" gives public static final int
			// Port=8080. Resource methods needing authentication reference
			// BuildProperties.AuthUserClass, which exists only if a key such as "_sAuthUserClass"
			// is present.
			if (s.startsWith("_s")){val = "\"" + val + "\""; type = "String";}
			if (s.startsWith("_c")){val = "'" + val + "'"; type = "char";}
			if (s.startsWith("_i")){type = "int";}
			if (s.startsWith("_l")){type = "long";}
			if (s.startsWith("_b")){type = "boolean";}
			if (!type.equals("")){
				sb.append("\tpublic static final "  + type + " " + s.substring(2) + "=" + val + ";\n");
			}
		}
		sb.append("}\n");
		return(sb.toString());
	}
	
	/**
	 * Emits TestFacade, with one static client method per JSON interface named Service_method.
	 * Each method calls WebServiceTester.test with the URL, request body, response class and HTTP
	 * method, alongside a fixed query method that posts to BASEURL plus "sqlquery".
	 */
	public static String createTestFacade(Model m){
		StringBuffer sb = new StringBuffer();

		ArrayList<String> baseimports = new ArrayList<String>();
		baseimports.add("com.veltanex.runtime.*");
		
		
		String cls = "";
		sb.append("package defaultpkg;\n");
		cls = cls + "public class TestFacade  {\n";
		cls = cls + "\n\tpublic static String BASEURL=\"\";\n";
		cls = cls + "\n\tpublic static com.veltanex.runtime.query.Result QueryService_runQuery(com.veltanex.runtime.query.Query query) throws Exception{\n";
		cls = cls + "\t\tString url = BASEURL+ \"sqlquery\" ;\n";
		cls = cls + "\t\treturn (com.veltanex.runtime.query.Result) WebServiceTester.test(url, query, com.veltanex.runtime.query.Result.class, \"POST\");\n";
		cls = cls + "\t}\n";
		for (RztService svc : m.getServiceMap().values()) {
		for (RztInterface intfc : svc.getInterfaces().values())
		{
			if (intfc.getProduces().equals("JSON"))
			{
			cls = cls + "\n\tpublic static " + intfc.getOutput().getTypeOrClass() + " " + svc.getName() + "_" + intfc.getName() + "(";
			boolean first = true;
			for (RztServiceProperty prop : intfc.getUrlInputs()){
				if(!first)cls = cls + ",";
				cls = cls + prop.getTypeOrClass() + " " + prop.getName();
				first=false;
			}
			if (intfc.getPostInput() != null){
				RztServiceProperty prop = intfc.getPostInput();
				if(!first)cls = cls + ",";
				cls = cls + prop.getTypeOrClass() + " " + prop.getName();
				first=false;
			}
			
			cls = cls + ") throws Exception{\n";
			cls = cls + "\t\tString url = BASEURL";
			// Builds the URL expression in the generated code. With base URL "orders", URL "items"
			// and input id, it yields BASEURL + "orders" + "/" + "items" + "/" + id, and the slash
			// after the base URL appears only when an interface URL exists.
			if (svc.getBaseUrl() != null && !svc.getBaseUrl().equals("")) cls = cls + " + \"" + svc.getBaseUrl() + "\"" + (intfc.getUrl() != null && !intfc.getUrl().equals("") ? " + \"/\" " : " ");
			if (intfc.getUrl() != null && !intfc.getUrl().equals("")) cls = cls + "+ \"" + intfc.getUrl() + "\" " ;
			for (RztServiceProperty prop : intfc.getUrlInputs()){
				cls = cls + " + \"/\" + " + prop.getName() ;
				
			}
			
			
			// A request body is sent only when the interface has a post input; otherwise the
			// literal null is passed.
			String req = "null";
			if (intfc.getPostInput()!=null) req = intfc.getPostInput().getName();
				
			cls = cls + ";\n";
			cls = cls + "\t\treturn (" + intfc.getOutput().getTypeOrClass()  + ") WebServiceTester.test(url, " + req + ", " + intfc.getOutput().getTypeOrClass()  + ".class, \"" + intfc.getType().toUpperCase() + "\");\n";
			cls = cls + "\t}\n";
			}
		}
		}
		
		for(String s : baseimports){
			sb.append("import " + s+";\n");
		}
		sb.append(cls);
		sb.append("}\n");		
		return(sb.toString());
	}
	
	/**
	 * Emits ErrorCodes with a fixed APPLICATION_ERROR (status 500), which every generated resource
	 * method uses, then one constant per model status. Each status's type goes in unquoted as the
	 * first constructor argument, and its other fields are quoted.
	 */
	public static String createErrorStatus(Model m){
		StringBuffer sb = new StringBuffer();

		ArrayList<String> baseimports = new ArrayList<String>();
		baseimports.add("com.veltanex.runtime.*");
		sb.append("package defaultpkg;\n");
		for(String s : baseimports){
			sb.append("import " + s+";\n");
		}
		sb.append("public class ErrorCodes  {\n");
		sb.append("\tpublic static ErrorStatus APPLICATION_ERROR = new ErrorStatus(500,\"APPLICATION_ERROR\",\"SERVICE_MAIN\",\"ERR500\",\"\",\"\",\"\",\"Application Error Occured in primary thread\");\n");
		for (ErrorStatus es : m.getStatuses().values()){
			sb.append("\tpublic static ErrorStatus " + es.getName() + " = new ErrorStatus(" + es.getType() + ",\"" + es.getName() + "\",\"" + es.getAction() + "\",\"" + es.getCode() + "\",\"" + es.getField() + "\",\"" + es.getHint() + "\",\"" + es.getSource() + "\",\"" + es.getText() + "\");\n");
		}
		sb.append("}\n");		
		return(sb.toString());
	}
	
}
