/*
 * Lists each Class.property with propType 0 that lacks an entry in the model's example map, then
 * each distinct such property name once in first-seen order. For example, with A{id,name} where
 * only A.id has an example, the output lines are A.name, id, name.
 */
package com.veltanex.model.doc;

import com.veltanex.model.Model;
import com.veltanex.model.RztClass;
import com.veltanex.model.RztProperty;

import java.util.ArrayList;

public class ExampleMaker {
	public static String createWords(Model model_) {
		StringBuffer sb = new StringBuffer();
		
		ArrayList<String> props = new ArrayList<>();
		for(RztClass c : model_.getClassMap().values()) {
			for(RztProperty p : c.getProps()) {
				if (p.getPropType() == 0) {
					String clsprop = c.getName() + "." + p.getName();
					if (model_.getExampleMap().get(clsprop) == null) {
						sb.append(clsprop).append("\n");
					}
					if (props.indexOf(p.getName()) < 0) {
						props.add(p.getName());
					}
				}
			}
		}
		
		for(String s : props) {
			sb.append(s+"\n");
		}
		
		return sb.toString();
	}
}
