package sos.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Loads plug-in classes from folder/name.class. Delegation stays parent-first, with the loader of
 * this class as parent, so a plug-in links against the same sos and zensafen classes alone and
 * inside ImageJ.
 */
public class PluginClassLoader extends ClassLoader {
	private String folder;

	public PluginClassLoader(String folder) {
		super(PluginClassLoader.class.getClassLoader());
		this.folder=folder;
	}

	protected Class<?> findClass(String name) throws ClassNotFoundException {
		try{
			byte[] b=Files.readAllBytes(new File(folder,name+".class").toPath());
			return defineClass(name,b,0,b.length);
		}catch(IOException e){
			throw new ClassNotFoundException(name,e);
		}
	}
}
