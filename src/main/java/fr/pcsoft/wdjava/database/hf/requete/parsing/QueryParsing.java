package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * A parser of the queries given in a dialect's SQL.
 */
public interface QueryParsing
{
}
