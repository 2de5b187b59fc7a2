/*
 * Parses command-line arguments against options registered with addOption. Each option is an
 * OptionSpec, kept in a list for help output and indexed in two maps by short and long name. parse
 * walks args in order, calls each matched option's handler immediately, and returns the words it
 * did not consume. Unknown options raise OptionException unless allowUnknown is set. printHelp
 * measures every help line first so that descriptions line up in one column.
 */
package com.ralnelin.ui;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OptionParser {

	private String header;

	private List options = new ArrayList();

	private Map optionsByShortName = new HashMap();

	private Map optionsByLongName = new HashMap();

	private boolean allowUnknown;

	public void setAllowUnknown(boolean allowUnknown) {
		this.allowUnknown = allowUnknown;
	}

	public boolean isAllowUnknown() {
		return allowUnknown;
	}

	public void setHeader(String string) {
		this.header = string;
	}

	public String getHeader() {
		return header;
	}

	public int getOptionCount() {
		return options.size();
	}

	public void printHelp(PrintStream out) {
		if (header != null)
			out.println(header);
		int max = -1;
		for (Iterator iter = options.iterator(); iter.hasNext();) {
			OptionSpec option = (OptionSpec)iter.next();
			// First pass finds the widest unpadded line; formatHelp(-1) leaves out the
			// description.
			max = Math.max(option.formatHelp(-1).length(), max);
		}
		for (Iterator iter = options.iterator(); iter.hasNext();) {
			OptionSpec option = (OptionSpec)iter.next();
			out.println(option.formatHelp(max));
		}
	}

	public void addOption(String spec, String description, OptionHandler handler) {
		addOption(spec, null, description, handler);
	}

	public void addOption(String spec1, String spec2, String description, OptionHandler handler) {
		OptionSpec option = new OptionSpec(null);
		// Either spec may be null and is then ignored, so one call can define a short form, a long
		// form, or both.
		option.parseSpec(spec1);
		option.parseSpec(spec2);
		OptionSpec.setDescription(option, description);
		OptionSpec.setHandler(option, handler);
		options.add(option);
		if (OptionSpec.getShortName(option) != null) {
			// A later option with the same name replaces the earlier one in its map, but both stay
			// in the help list.
			optionsByShortName.put(OptionSpec.getShortName(option), option);
		}
		if (OptionSpec.getLongName(option) != null) {
			optionsByLongName.put(OptionSpec.getLongName(option), option);
		}
	}

	public String[] parse(String[] args) throws OptionException {
		List unknown = new ArrayList();

		for (int i = 0; i < args.length; ++i) {
			String arg = args[i];
			if (arg.startsWith("--")) {
				OptionSpec option = null;
				String optionName;
				String argument = null;
				// The word splits at the first '=', so --size=10 gives the name size and the
				// argument 10.
				int pos = arg.indexOf('=');
				if (pos == -1) {
					optionName = arg.substring(2).trim();
				}
				else {
					optionName = arg.substring(2, pos).trim();
					argument = arg.substring(pos + 1).trim();
				}
				option = (OptionSpec)optionsByLongName.get(optionName);
				if (option == null) {
					if (!allowUnknown)
						throw new OptionException("Unknown option: --" + optionName);
					unknown.add(arg);
				}
				else {
					// argOptional is true for argument names written without brackets, and then a
					// missing =value is an error; bracketed names pass null to the handler.
					if (OptionSpec.isArgOptional(option) && argument == null) {
						throw new OptionException("Argument " + OptionSpec.getArgName(option)
								+ " is required by option --" + optionName);
					}
					OptionSpec.getHandler(option).handle(argument);
				}
			}
			else if (arg.startsWith("-")) {
				OptionSpec option = null;
				String optionName;
				String argument = null;
				optionName = arg.substring(1).trim();
				option = (OptionSpec)optionsByShortName.get(optionName);
				if (option == null) {
					if (!allowUnknown)
						throw new OptionException("Unknown option: -" + optionName);
					unknown.add(arg);
				}
				else {
					// The next word becomes the value unless it starts with '-': -o out.txt
					// consumes both words, while in -o -v the -v is parsed as its own option.
					if (OptionSpec.getArgName(option) != null) {
						// next argument shall be parameter for the option
						if (i < args.length - 1) {
							String next = args[i + 1];
							if (!next.startsWith("-")) {
								argument = next;
								++i;
							}
						}
						if (OptionSpec.isArgOptional(option) && argument == null) {
							throw new OptionException("Argument " + OptionSpec.getArgName(option)
									+ " is required by option -" + optionName);
						}
					}
					OptionSpec.getHandler(option).handle(argument);
				}
			}
			else {
				// Plain words are returned in order, together with unknown options when those are
				// allowed.
				unknown.add(arg);
			}
		}
		return (String[])unknown.toArray(new String[unknown.size()]);
	}
}
