/*
 * Collects a command's name, value converter, payload and enabled flag through a fluent chain that
 * starts with create. Each setter overwrites the earlier value and returns the same builder, so
 * calls can be chained in any order. validate rejects a builder that still lacks a name or a
 * handler.
 */
package com.ralnelin.ui;

public class CommandBuilder
{
    private String name;
    private ValueConverter handler;
    private Object data;
    private boolean enabled;

    /**
     * The private constructor makes this the only way to get an instance. The enabled flag starts
     * false, and the handler and data start null until they are set.
     */
    public static CommandBuilder create(String commandName)
    {
        CommandBuilder cb = new CommandBuilder();
        cb.name = commandName;
        return cb;
    }

    /**
     * Looks up the converter for the class in TypeConverters and stores it as the handler,
     * replacing any handler set earlier. If the lookup yields null, validate later throws.
     */
    @SuppressWarnings("unchecked")
    public CommandBuilder forClass(Class clazz)
    {
        return withHandler(TypeConverters.getConverter(clazz));
    }

    public CommandBuilder withHandler(ValueConverter handler)
    {
        this.handler = handler;
        return this;
    }

    public CommandBuilder withData(Object data)
    {
        this.data = data;
        return this;
    }

    public CommandBuilder withEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }

    private CommandBuilder()
    {
    }

    public String getName()
    {
        return name;
    }

    public ValueConverter getHandler()
    {
        return handler;
    }

    public Object getData()
    {
        return data;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Throws IllegalStateException, with no message, when the name or the handler is null. The
     * data and the enabled flag are not checked.
     */
    public void validate()
    {
        if (name == null)
        {
            throw new IllegalStateException();
        }
        if (handler == null)
        {
            throw new IllegalStateException();
        }
    }
}
