package com.veltanex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/** A temporary copy of example/ (its inputs only) with its build.xml loaded as Ant loads it. */
public class ExampleProject {

	/**
	 * Paths under example/ that builds write; skipping them makes each copy start with no earlier
	 * output.
	 */
	static final List<String> GENERATED = List.of("gen", "build", "out", "buildconfig/out", "buildconfig/gen/out", "buildconfig/gen/temp");

	/** The project's classes and libraries, the class path that the README's starts give. */
	public static final String CLASS_PATH = new File("target/classes").getAbsolutePath() + File.pathSeparator + new File("target/lib").getAbsolutePath() + "/*";

	public final File dir;
	public final Project ant;

	public ExampleProject(File dir) throws IOException {
		this.dir = dir;
		Path from = Path.of("example").toAbsolutePath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path rel = from.relativize(f);
				if (GENERATED.stream().noneMatch(g -> rel.startsWith(g))) {
					// Files.walk lists a folder before its contents, so a parent exists before its
					// files are copied; copying a folder makes an empty one.
					Files.copy(f, dir.toPath().resolve(rel.toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		ant = new Project();
		// A user property, so the build file cannot override it.
		ant.setUserProperty("backend.home", new File("").getAbsolutePath());
		ant.init();
		// init() copies the system properties, where Maven's basedir would win over the build file's
		ant.setBasedir(dir.getAbsolutePath());
		ProjectHelper.configureProject(ant, new File(dir, "build.xml"));
	}

	public File file(String path) {
		return new File(dir, path);
	}

	public String read(String path) throws IOException {
		return Files.readString(file(path).toPath());
	}

	/** A java command on the given class path, its output and errors in one stream. */
	public static ProcessBuilder java(String classPath, String... args) {
		// Uses the running JVM's own java binary rather than whichever one is on the PATH.
		List<String> command = new java.util.ArrayList<String>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classPath));
		command.addAll(List.of(args));
		return new ProcessBuilder(command).redirectErrorStream(true);
	}

	/** Runs the action and returns what it printed on System.out and System.err. */
	public static String printed(ThrowingRunnable action) throws Exception {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream capture = new PrintStream(buf, true);
		System.setOut(capture);
		System.setErr(capture);
		try {
			action.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// The streams are restored in finally, so a throwing action still leaves the real ones in
		// place; its exception then skips this return.
		return buf.toString();
	}

	public interface ThrowingRunnable {
		void run() throws Exception;
	}
}
